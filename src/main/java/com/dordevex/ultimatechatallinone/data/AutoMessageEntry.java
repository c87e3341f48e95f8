/*
 * Holds one auto message pair, a keyword and its response, with Lombok accessors.
 */
package com.dordevex.ultimatechatallinone.data;

import lombok.Data;

@Data
public class AutoMessageEntry {

    private String keyword;
    private String response;

}
