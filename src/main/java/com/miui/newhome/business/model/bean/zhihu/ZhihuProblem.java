/*
 * Data holder for a question: its id, type, title, content, author, created value and answer
 * count.
 */
package com.miui.newhome.business.model.bean.zhihu;

public class ZhihuProblem{
    public String mProblemId;
    public String type;
    public String title; // question description
    public String content;
    public Author author;
    public long created;
    public int anwserCount; // answer number
}
