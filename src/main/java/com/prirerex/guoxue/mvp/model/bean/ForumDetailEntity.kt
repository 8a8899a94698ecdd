/*
 * Holds one video's id, name, description, image, url and an integer is_free flag.
 */
package com.prirerex.guoxue.mvp.model.bean

class ForumDetailEntity {
    /**
     * id : 3
     * video_des : 西安西安.
     * is_free : 1
     */

    var id: Int = 0
    var video_name: String? = null
    var video_des: String? = null
    var video_img: String? = null
    var video_url: String? = null

    var is_free: Int = 0
}
