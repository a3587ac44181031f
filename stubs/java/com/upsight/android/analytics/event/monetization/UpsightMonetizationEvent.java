package com.upsight.android.analytics.event.monetization;

import com.upsight.android.analytics.event.UpsightAnalyticsEvent;

/**
 * Stand-in for an Upsight monetization event, recorded as "monetization TOTAL CURRENCY
 * {properties}", the product among the properties.
 */
public class UpsightMonetizationEvent {
	public static Builder createBuilder(Double totalPrice, String currency) {
		return new Builder(totalPrice, currency);
	}

	public static class Builder extends UpsightAnalyticsEvent.Builder {
		Builder(Double totalPrice, String currency) {
			super("monetization " + totalPrice + " " + currency);
		}

		public void setProduct(String product) {
			mProperties.put("product", product);
		}
	}
}
