package com.belsatro.shareme.base;

/**
 * BaseLazyFragment declares no views of its own: the overlay is bound by BaseFragment's binder.
 */
public class BaseLazyFragment$$ViewBinder<T extends BaseLazyFragment> extends BaseFragment$$ViewBinder<T> {
}
