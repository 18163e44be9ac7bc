/*
 * id and parallel are set at construction, while options starts null and can be reassigned;
 * ParallelAdHelper keys impressions by id.
 */
package com.lanbelor.ads.ad.core.extra;

import com.lanbelor.ads.ad.options.AdOptions;

/**
 * One ad space: its id, whether its ads load in parallel, and its options.
 */
public class AdSpaceImpl {
    public final String id;
    public final boolean parallel;
    public AdOptions options;

    public AdSpaceImpl(String id, boolean parallel) {
        this.id = id;
        this.parallel = parallel;
    }
}
