/*
 * Declares a single Retrofit PUT endpoint that sends image data in UpLoadImageParams and parses
 * the upload result.
 */
package com.obveren.suyihua.reposition;

import com.obveren.suyihua.domain.params.UpLoadImageParams;
import com.obveren.suyihua.domain.result.UpLoadImageeResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface UpLoadImageReposition {

    /*上传图片接口*/
    @PUT("upload/images")
    Call<UpLoadImageeResult> uploadImage(@Body UpLoadImageParams paramsBody);
}
