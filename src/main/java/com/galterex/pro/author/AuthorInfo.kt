/*
 * Holds an author's profile fields and counts; every field is nullable and defaults to null, so
 * any subset can be constructed.
 */
package com.galterex.pro.author

data class AuthorInfo(
    val authorId: String? = null,
    val authorName: String? = null,
    val avatar: String? = null,
    val slogan: String? = null,
    val source: String? = null,
    val subSource: String? = null,
    val verifiedContent: String? = null,
    val mediaOfficialUrl: String? = null,
    val authorCount: Int? = null,
    val followerCount: Int? = null,
    val actualFollowerCount: Int? = null,
    val newsCount: Int? = null,
    val videoCount: Int? = null,
    val hasNew: Boolean? = null,
    val followStatus: Int? = null
)
