package com.alvalix.wao.photo.search;

/** A photo search. */
public interface SearchQuery {
}
