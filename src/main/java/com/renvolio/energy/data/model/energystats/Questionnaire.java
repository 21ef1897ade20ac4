package com.renvolio.energy.data.model.energystats;

import com.google.gson.u.c_2;

/**
 * Boxed, so a missing percentage comes back as null, not zero.
 */
public class Questionnaire {

    @c_2("questionnaireCompletionPercentage")
    private Integer mQuestionnaireCompletionPercentage;

    public Integer getQuestionnaireCompletionPercentage() {
        return mQuestionnaireCompletionPercentage;
    }

}
