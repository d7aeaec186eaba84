/*
 * Generic DetailData collector that keeps BaseCollector's direct, uncached reporting.
 */
package com.jalvito.mitustats.collector

import com.jalvito.mitustats.data.DetailData

class DetailCollector :
    BaseCollector<DetailData>() {}
