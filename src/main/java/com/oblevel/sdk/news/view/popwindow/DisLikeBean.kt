/*
 * One dislike reason: its label and whether the user selected it.
 */
package com.oblevel.sdk.news.view.popwindow

data class DisLikeBean(val name:String,var state:Boolean=false)
