package com.galterex.pro.model;

/**
 * One item of the data that the list and nested data listeners deliver.
 */
public class AppItem {
}
