package com.naver.ads.ui

/** Rounded corners and a border drawn around a view. */
interface CornerDecorator {

    fun setCornerRadius(radius: Float)

    fun setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)

    fun setBorderColor(color: Int)

    fun setBorderWidth(width: Float)
}
