/*
 * Lists the two source kinds that DataSource maps to a color and a bitmap.
 */
package com.zennodex.artool.camview.data;

public enum DATASOURCES {
  DEFAULT,
  NO_PIC,
  ;
}
