/*
 * Open base type for responses; it declares no members of its own.
 */
package com.draranex.ccna.domain.command.base

open class BaseResponse
