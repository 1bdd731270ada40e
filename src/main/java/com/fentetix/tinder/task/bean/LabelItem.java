/*
 * One profile label: its text plus two int codes, status for who created it and typeId for its
 * category. It is the element type of KJ_ThirdProfileBean.Data.labelList and is Serializable, so
 * it can travel with that record.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

public class LabelItem implements Serializable {
    private static final long serialVersionUID = -6501364784314329781L;
    private String labelName;
    /**
     * 1——系统标签 2——用户自定义标签
     */
    private int status;
    /**
     * 1-职业 2-爱好 3-性格
     */
    private int typeId;

    public String getLabelName() {
        return labelName;
    }

    public int getStatus() {
        return status;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
