/* Stand-in for Facebook Audience Network (an ad service): a served ad. */
package com.facebook.ads;

public interface Ad {
}
