/*
 * Survey card bean holding the card info (question id, name, option list, provider) and a
 * selectCard string. Both nested types are inner, not static, classes, so each instance can only
 * be created from an enclosing QuestionnaireModel instance.
 */
package com.miui.home.feed.model.bean.questionnaire;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireModel extends HomeBaseModel {
    public SurveyCardInfoVO surveyCardInfoVO;
    public String selectCard;

    public class SurveyCardInfoVO implements Serializable {
        public long questionId;
        public String questionName;
        public List<OptionItemVo> questionOptionList;
        public String provider;

        public SurveyCardInfoVO() {

        }
    }

    public class OptionItemVo implements Serializable {
        public String optionGreyImage;
        public String optionNormalImage;
        public String optionTitle;
        public boolean isSelected;

        public OptionItemVo() {
        }
    }
}
