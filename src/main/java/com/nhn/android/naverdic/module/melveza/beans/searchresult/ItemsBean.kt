/*
 * Holds one search result entry as an immutable data class where every field is nullable and
 * defaults to null, so any subset can be supplied.
 */
package com.nhn.android.naverdic.module.melveza.beans.searchresult

/**
 * Being a data class, equality, hashing, copy and toString all derive from these constructor
 * properties, including the nullable means list.
 */
data class ItemsBean(
    val entryId: String? = null,
    val expEntry: String? = null,
    val pureEntry: String? = null,
    val entryHanjaExp: String? = null,
    val cid: String? = null,
    val languageCode: String? = null,
    val originLanguageValue: String? = null,
    val read: String? = null,
    val hanjaRadical: String? = null,           //部首
    val hanjaRadicalStroke: String? = null,
    val hanjaKrHanjaRead: String? = null,
    val hanjaSoundReadStrExp: String? = null,
    val hanjaMeanReadStrExp: String? = null,
    val destinationLink: String? = null,
    val means : List<MeansBean>? = null,
    val phoneticSymbolPath: String? = null,
    val phoneticSymbolValue: String? = null

)
