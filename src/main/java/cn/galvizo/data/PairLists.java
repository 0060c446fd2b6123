/*
 * Keeps two independent, lazily built lists, one of NamePair and one of KeyValuePair, plus two
 * strings, and reads the lists back by index. Each list exists only after its first add.
 */
package cn.galvizo.data;

import java.util.ArrayList;
import java.util.List;

public final class PairLists {
	final DataHolder owner;
	public String info, score;
	List namePairs, keyValues;
	
	public PairLists(DataHolder holder) {
		owner = holder;
		info = "";
		score = "";
		namePairs = null;
		keyValues = null;
	}
	
	/**
	 * Duplicates are kept, and entries stay in insertion order, which the index getters rely on.
	 */
	public final void addNamePair(String name, String value) {
		if (namePairs == null) {
			namePairs = new ArrayList();
		}
		
		namePairs.add(new NamePair(owner, name, value));
	}
	
	public final int getNamePairCount() {
		return namePairs == null
								? 0
								: namePairs.size();
	}
	
	public final void clearNamePairs() {
		if (namePairs != null) {
			namePairs.clear();
		}
	}
	
	/**
	 * Returns empty only when no name pair was ever added; once the list exists, an out-of-range
	 * index throws, even after clearNamePairs.
	 */
	public final String getNamePairName(int index) {
		return namePairs == null
								? ""
								: ((NamePair)namePairs.get(index)).name;
	}
	
	public final void addKeyValue(String key, String value) {
		if (keyValues == null) {
			keyValues = new ArrayList();
		}
		
		keyValues.add(new KeyValuePair(owner, key, value));
	}
	
	public final int getKeyValueCount() {
		return keyValues == null
								? 0
								: keyValues.size();
	}
	
	/**
	 * Empties the list but keeps it, so the count becomes 0 and the getters throw instead of
	 * returning empty.
	 */
	public final void clearKeyValues() {
		if (keyValues != null) {
			keyValues.clear();
		}
	}
	
	public final String getKeyValueKey(int index) {
		return keyValues == null
								? ""
								: ((KeyValuePair)keyValues.get(index)).key;
	}
	
	public final String getKeyValueValue(int index) {
		return keyValues == null
								? ""
								: ((KeyValuePair)keyValues.get(index)).value;
	}
	
	public final String getNamePairValue(int index) {
		return namePairs == null
								? ""
								: ((NamePair)namePairs.get(index)).value;
	}	
}
