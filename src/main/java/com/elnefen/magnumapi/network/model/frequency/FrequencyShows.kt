package com.elnefen.magnumapi.network.model.frequency
