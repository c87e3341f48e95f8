/*
 * Holds one chat filter pair, a word and its punishment, with Lombok accessors.
 */
package com.dordevex.ultimatechatallinone.data;

import lombok.Data;

@Data
public class FilterEntry {

    private String word;
    private String punishment;

}
