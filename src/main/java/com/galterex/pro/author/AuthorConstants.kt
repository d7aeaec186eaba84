/*
 * Declares an empty class with no members or companion object.
 */
package com.galterex.pro.author

class AuthorConstants {
}
