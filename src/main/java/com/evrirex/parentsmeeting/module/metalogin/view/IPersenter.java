/*
 * Declares no methods, so implementing it adds no behaviour or obligations.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

public interface IPersenter {
}
