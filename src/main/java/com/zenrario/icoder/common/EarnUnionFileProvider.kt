/*
 * An empty FileProvider subclass; all URI sharing behavior comes from FileProvider.
 */
package com.zenrario.icoder.common

import androidx.core.content.FileProvider

class EarnUnionFileProvider : FileProvider()
