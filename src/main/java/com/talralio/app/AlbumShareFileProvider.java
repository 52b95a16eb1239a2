package com.talralio.app;

import androidx.core.content.FileProvider;

/**
 * Declares no members, so all behaviour comes from FileProvider.
 */
public final class AlbumShareFileProvider extends FileProvider {
}
