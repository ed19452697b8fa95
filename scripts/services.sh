#!/usr/bin/env bash
# Starts the local servers the project talks to (Redis, RabbitMQ), unless they are running.
set -eu
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes >/dev/null
rabbitmqctl -q status >/dev/null 2>&1 || service rabbitmq-server start >/dev/null
rabbitmqctl -q await_startup
