/*
 * Request body type with no fields at all.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqGetNameListBody {

}
