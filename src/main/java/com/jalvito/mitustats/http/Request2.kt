/*
 * Declares an empty generic type that BaseHttpRequest implements.
 */
package com.jalvito.mitustats.http

interface Request2<T> {

}
