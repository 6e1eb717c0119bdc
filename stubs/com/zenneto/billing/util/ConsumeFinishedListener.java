// Stand-in for the in-app billing helper's consume callback (billing service): nothing is consumed.
package com.zenneto.billing.util;

public interface ConsumeFinishedListener {
}
