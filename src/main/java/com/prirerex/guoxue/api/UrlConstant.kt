package com.prirerex.guoxue.api

/**
 * Title: UrlConstant <br>
 * Description: 基础常量 <br>
 */
object UrlConstant  {

    /**
     * Ends with "/" so relative endpoint paths join directly onto the host.
     */
    const val BASE_URL = "http://backend.example/"

}
