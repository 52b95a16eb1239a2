package com.talralio.app;

import content.ContentFileProvider;

/**
 * Declares no members, so all behaviour comes from ContentFileProvider.
 */
public final class AlbumShareFileProvider extends ContentFileProvider {
}
