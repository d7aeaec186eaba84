/*
 * Holds a response code, a message, a card count, the question in content, and its answer cards.
 */
package com.miui.newhome.business.model.bean.zhihu;

import java.util.List;

public class ZhiHuAnwsersResponse {

    public int code;
    public String msg;
    public int totalCards;
    public ZhihuProblem content; // question
    public List<ZhihuAnswers> cards;

    @Override
    public String toString() {
        return "ZhiHuAnwsersResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", totalCards=" + totalCards +
                ", content=" + content +
                ", cards=" + cards +
                '}';
    }
}
