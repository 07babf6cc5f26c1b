/*
 * Face-photo reply: a list of entries, each with a numeric id and a relative image path.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 人脸照片列表（getFaceFile）
 */
public class RsFace extends BaseModel {
    private List<Face> data;

    public List<Face> getData() {
        return data;
    }

    /** 一张人脸照片：RID 编号，FACEURL 图片路径（相对图片服务器） */
    public static class Face {
        private int RID;
        private String FACEURL;

        public int getRID() {
            return RID;
        }

        public String getFACEURL() {
            // The path is relative, so it must be joined to the image server base before loading.
            return FACEURL;
        }
    }
}
