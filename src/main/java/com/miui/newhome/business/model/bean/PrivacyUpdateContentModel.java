/*
 * Gson-mapped content for a privacy update: two sections of text, each with a list of text-and-URL
 * links, plus a version string. The first_section and second_section JSON keys map onto camel-case
 * fields through SerializedName, while version matches by its field name. Both sections share the
 * LinksBean shape, and each toString nests the toString of its parts.
 */
package com.miui.newhome.business.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrivacyUpdateContentModel {

    /**
     * Parsing depends on the SerializedName values, not the field names, so the fields can be
     * renamed but the annotation values must keep matching the JSON keys.
     */
    @SerializedName("first_section")
    private FirstSectionBean firstSection;
    @SerializedName("second_section")
    private SecondSectionBean secondSection;
    /**
     * With no annotation, Gson matches this field to a JSON key of the same name, so renaming the
     * field changes the key it reads.
     */
    private String version;

    public FirstSectionBean getFirstSection() {
        return firstSection;
    }

    public SecondSectionBean getSecondSection() {
        return secondSection;
    }

    public String getVersion() {
        return version;
    }

    public void setFirstSection(FirstSectionBean firstSection) {
        this.firstSection = firstSection;
    }

    public void setSecondSection(SecondSectionBean secondSection) {
        this.secondSection = secondSection;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so it can be created without an enclosing PrivacyUpdateContentModel instance.
     */
    public static class FirstSectionBean {
        private String content;
        private List<LinksBean> links;

        public String getContent() {
            return content;
        }

        public List<LinksBean> getLinks() {
            return links;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLinks(List<LinksBean> links) {
            this.links = links;
        }

        @Override
        public String toString() {
            // links prints through List.toString, which calls LinksBean.toString for each element,
            // for example links=[LinksBean{text='a', url='b'}]; a null list prints as null.
            return "FirstSectionBean{" +
                    "content='" + content + '\'' +
                    ", links=" + links +
                    '}';
        }

        public static class LinksBean {
            private String text;
            private String url;

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                return "LinksBean{" +
                        "text='" + text + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }

    public static class SecondSectionBean {
        private String content;
        /**
         * Reuses FirstSectionBean.LinksBean, so both sections parse link entries with the same
         * text and url fields.
         */
        private List<FirstSectionBean.LinksBean> links;

        public String getContent() {
            return content;
        }

        public List<FirstSectionBean.LinksBean> getLinks() {
            return links;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLinks(List<FirstSectionBean.LinksBean> links) {
            this.links = links;
        }

        @Override
        public String toString() {
            return "SecondSectionBean{" +
                    "content='" + content + '\'' +
                    ", links=" + links +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PrivacyUpdateContentModel{" +
                "firstSection=" + firstSection +
                ", secondSection=" + secondSection +
                ", version='" + version + '\'' +
                '}';
    }
}
