// Stand-in for the map SDK (no real rendering).
package io.ralmetra.offlinemap.offline

class DownloadInfoTile
