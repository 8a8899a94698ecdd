/*
 * Groups three mutable, nullable lists of banners, navs and serves; each entry carries an image
 * string and an img_type.
 */
package com.prirerex.guoxue.mvp.model.bean

class IndexMessageEntity {

    var banners: MutableList<BannersBean>? = null
    var navs: MutableList<NavsBean>? = null
    var serves: MutableList<ServesBean>? = null

    class BannersBean {
        var image: String? = null
        var img_type: String? = null
    }

    class NavsBean {
        var image: String? = null
        var img_name: String? = null
        /**
         * Unlike the other two beans, this img_type is a nullable Int defaulting to 0, not a
         * String.
         */
        var img_type: Int? = 0
    }

    class ServesBean {
        var image: String? = null
        var direct_title: String? = null
        var vice_title: String? = null
        var img_type: String? = null
    }
}
