#!/usr/bin/env bash
# Starts the local servers the project talks to (Redis, RabbitMQ with the project's config) and the Xvfb display :99 for
# the game's desktop window, unless they are running.
set -eu
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --save "" --dir /tmp >/dev/null
here=$(cd "$(dirname "$0")" && pwd)
if ! cmp -s "$here/rabbitmq.conf" /etc/rabbitmq/rabbitmq.conf; then
    cp "$here/rabbitmq.conf" /etc/rabbitmq/rabbitmq.conf
    rabbitmq-plugins -q enable --offline rabbitmq_auth_backend_http >/dev/null
    service rabbitmq-server stop >/dev/null 2>&1 || true
fi
rabbitmqctl -q status >/dev/null 2>&1 || service rabbitmq-server start >/dev/null
rabbitmqctl -q await_startup
if ! xdpyinfo -display :99 >/dev/null 2>&1; then
    (Xvfb :99 -screen 0 1920x1080x24 >/dev/null 2>&1 &)
    for i in $(seq 50); do xdpyinfo -display :99 >/dev/null 2>&1 && break; sleep 0.1; done
fi
