/*
 * Marker presenter type for auto login that adds nothing to BasePresenter.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.base.BasePresenter;

public interface AutoLoginPresenter extends BasePresenter {
}
