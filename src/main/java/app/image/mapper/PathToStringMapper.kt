package app.image.mapper

import ol.v_2
import ya.m_2

class PathToStringMapper: Mapper<v_2, String> {
    /**
     * The result is whatever toString of data returns.
     */
    override fun map(data: v_2, options: m_2): String = data.toString()
}
