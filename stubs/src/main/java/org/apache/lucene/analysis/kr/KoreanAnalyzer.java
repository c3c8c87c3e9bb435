/*
 * Stand-in for the Korean analyzer package that the online help's search was built with; Maven
 * Central does not serve it. It hands on to Lucene's StandardAnalyzer, which keeps Hangul words
 * whole and lower-cases the rest.
 */
package org.apache.lucene.analysis.kr;

import org.apache.lucene.analysis.standard.StandardAnalyzer;

public class KoreanAnalyzer extends StandardAnalyzer {
}
