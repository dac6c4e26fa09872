/*
 * Upload response that adds the image id, boxed so it stays null when never assigned.
 */
package cn.soldaro.minshcampus.deploycontrol.entity;

import cn.soldaro.minshcampus.common.http.response.JsonResponse;

/**
 * 上传人脸图片的返回，id 为图片 id
 */
public class UploadFaceImage extends JsonResponse {

    private Long id;

    public Long getId() {
        return id;
    }
}
