/*
 * Carries raw image bytes plus _t; setImage stores the array by reference, not as a copy.
 */
package com.obveren.suyihua.domain.params;

/**
 * 上传图片参数
 */
public class UpLoadImageParams {

    private String _t;
    private byte[] image;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

}
