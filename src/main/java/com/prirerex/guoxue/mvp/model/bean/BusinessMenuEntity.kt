package com.prirerex.guoxue.mvp.model.bean

/**
 *
 *课程菜单
 *
 */
class BusinessMenuEntity(var title: String, var img: Int)
