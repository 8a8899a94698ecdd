package com.prirerex.guoxue.base

/**
 * Title: IBaseView <br>
 * Description: MVP View基础接口 <br>
 */

interface IBaseView{

    /**
     * Toggle the view's loading indicator; dismissLoading undoes showLoading.
     */
    fun showLoading()

    fun dismissLoading()

}
