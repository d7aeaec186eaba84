/*
 * Feed item carrying one table. TableInfo holds header data such as time, name, source icon and
 * slogan plus rowList, and each Row pairs a rowViewType tag with its string cells.
 */
package com.miui.home.feed.model.bean;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;
import java.util.List;

public class VirusStatisticsModel extends HomeBaseModel {

    public TableInfo tableInfo;

    public class TableInfo implements Serializable {
        public String time;
        public String name;
        public String action;
        public String sourceIcon;
        public String sourceSlogan;
        public List<Row> rowList;
    }

    public class Row implements Serializable {
        public String rowViewType;
        public List<String> data;
    }
}
