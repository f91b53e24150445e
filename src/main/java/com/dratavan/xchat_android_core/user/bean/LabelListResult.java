/*
 * Carries two label lists side by side, one for personality labels and one for hobby labels; each
 * is stored as given and stays null until set.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.util.List;

public class LabelListResult {
    private List<LabelBean> personUserLabels;//性格标签
    private List<LabelBean> hobbyUserLabels;//兴趣标签

    public List<LabelBean> getPersonUserLabels() {
        return personUserLabels;
    }

    public void setPersonUserLabels(List<LabelBean> personUserLabels) {
        this.personUserLabels = personUserLabels;
    }

    public List<LabelBean> getHobbyUserLabels() {
        return hobbyUserLabels;
    }

    public void setHobbyUserLabels(List<LabelBean> hobbyUserLabels) {
        this.hobbyUserLabels = hobbyUserLabels;
    }
}
