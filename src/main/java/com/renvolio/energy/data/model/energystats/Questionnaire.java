/*
 * Holds only the questionnaire completion percentage from the energy-stats reply; the boxed
 * Integer is null when the key is missing.
 */
package com.renvolio.energy.data.model.energystats;

import com.google.gson.annotations.SerializedName;

public class Questionnaire {

    @SerializedName("questionnaireCompletionPercentage")
    private Integer mQuestionnaireCompletionPercentage;

    public Integer getQuestionnaireCompletionPercentage() {
        return mQuestionnaireCompletionPercentage;
    }

}
