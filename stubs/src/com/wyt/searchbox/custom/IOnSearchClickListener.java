// Stand-in for the SearchBox library (not served): gets the keyword typed into SearchFragment.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
