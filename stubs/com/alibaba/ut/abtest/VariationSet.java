// Stand-in for the UT A/B test SDK (not served): the set of variations a test group hands to its member.
package com.alibaba.ut.abtest;

public interface VariationSet {
}
