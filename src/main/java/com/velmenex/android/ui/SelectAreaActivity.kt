package com.velmenex.android.ui

/**
 * The area picker under the name the home page and the profile page start it by: the same screen as
 * SelectAreaNewActivity (extra fromWhere, result "selectedArea").
 */
class SelectAreaActivity : SelectAreaNewActivity()
