package ch.sac

import android.app.Application

class SacApplication : Application()
