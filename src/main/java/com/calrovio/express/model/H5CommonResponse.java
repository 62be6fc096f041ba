/*
 * Generic response model that adds an integer check result, excluded from serialization, to the
 * inherited response fields.
 */
package com.calrovio.express.model;

public class H5CommonResponse<T> extends AbstractResponseItemModel<T> {
    /**
     * Marked transient, so Java serialization and any serializer that honors transient skip this
     * field.
     */
    private transient int checkResult;

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }
}
