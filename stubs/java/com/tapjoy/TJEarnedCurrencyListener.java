package com.tapjoy;

/**
 * Stand-in for Tapjoy's earned currency listener.
 */
public interface TJEarnedCurrencyListener {
	void onEarnedCurrency(String currencyName, int amount);
}
