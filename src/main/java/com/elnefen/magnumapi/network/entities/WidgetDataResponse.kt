package com.elnefen.magnumapi.network.entities

/** Body of a Magnum endpoint that no job of this app reads. */
class WidgetDataResponse
